#!/bin/sh
# Stand-in host start: builds the stand-in and the plug-in, puts the jar into run/plugins and starts the
# stand-in server (world "world") with the outside plug-in stand-ins named as arguments, e.g. NBTAPI Vault.
# Lines typed at its console run as console commands; "stop" disables the plug-ins and exits.
set -e
cd "$(dirname "$0")/.."
mvn -q -f stubs/pom.xml install
mvn -q package -DskipTests
mkdir -p run/plugins
cp target/ComplexTurrets.jar run/plugins/
mvn -q -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/stubs/target/classpath.txt"
exec java -Djdk.net.hosts.file=stubs/hosts -cp "stubs/target/standin-server-1.16.5.jar:$(cat stubs/target/classpath.txt)" \
    standin.Main run "$@"
