#!/usr/bin/env bash
# Starts the app: the server stand-in and the app from its launcher under Robolectric.
# Usage: ./start.sh [link], e.g. ./start.sh 'valbedor://open?online_refcode=REF100'
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.link="${1:-}" \
  -Dsurefire.useFile=false -DtrimStackTrace=false
