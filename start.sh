#!/usr/bin/env bash
# Builds the app, starts the stand-in server and runs the app in the host stand-in (stubs/host),
# reading remote keys from standard input. HUIKAN_PORT picks the server's port (default 18080);
# HUIKAN_DATA gives the server another data folder (default stubs/data); HUIKAN_NO_SERVER=1 runs
# the app with no server; HUIKAN_OFFLINE=1 gives the box no network. The host runs in the box's
# root, target/box, as the app's working directory is on a box.
set -euo pipefail
cd "$(dirname "$0")"
project=$PWD
data=$(realpath -m "${HUIKAN_DATA:-stubs/data}")
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
mkdir -p target/box
cd target/box
exec java -Drobolectric.usePreinstrumentedJars=false -Dhuikan.port="${HUIKAN_PORT:-18080}" \
  -Dhuikan.project="$project" -Dhuikan.data="$data" -Dhuikan.noServer="${HUIKAN_NO_SERVER:+true}" \
  -Dhuikan.offline="${HUIKAN_OFFLINE:+true}" \
  -cp "$project/target/test-classes:$project/target/classes:$(cat "$project/target/classpath.txt"):$project/target/monitor/classes.jar" \
  com.veldatia.huikan.host.AppHost
