#!/usr/bin/env bash
# Runs the generator on the demo database, compiles its output with example/Example.java
# against the library and runs Example. Start the database first: bash scripts/mariadb.sh
set -e
cd "$(dirname "$0")/.."
mvn -B -q compile exec:java
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
rm -rf target/example-classes
javac -nowarn -encoding UTF-8 -d target/example-classes -cp "$CP" \
    $(find target/generated-demo -name '*.java') example/Example.java
java -cp "target/example-classes:$CP" Example
