#!/bin/sh
# Stand-in for the chart program that DefaultChartLauncher starts (a Windows program that can't be
# had here): prints the arguments it got (s=<server> p=<port> ccow=force) to its output and to
# chart-program.log in the temporary directory.
echo "chart program: $*"
echo "$(date '+%Y-%m-%d %H:%M:%S') chart program: $*" >> "${TMPDIR:-/tmp}/chart-program.log"
