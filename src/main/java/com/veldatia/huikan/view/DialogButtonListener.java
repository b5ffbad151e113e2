/*
 * Confirm and cancel callbacks that the dialog button click listeners forward clicks to.
 */
package com.veldatia.huikan.view;

/**
 * 对话框确定/取消按钮监听接口
 * 
 */
public interface DialogButtonListener {
  void onPositiveClick();

  void onNegativeClick();
}
