#!/usr/bin/env bash
# Stand-in for DynamoDB: starts dynalite (from the npm registry, pinned in package.json) on
# 127.0.0.1:4567, runs the command it is given, stops dynalite and exits with the command's status.
set -e
dir="$(cd "$(dirname "$0")" && pwd)"
[ -d "$dir/node_modules/dynalite" ] || (cd "$dir" && npm ci --no-audit --no-fund)
node "$dir/node_modules/dynalite/cli.js" --host 127.0.0.1 --port 4567 \
    --createTableMs 0 --deleteTableMs 0 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 50); do
    (exec 3<>/dev/tcp/127.0.0.1/4567) 2>/dev/null && break
    sleep 0.2
done
export AWS_ACCESS_KEY_ID="${AWS_ACCESS_KEY_ID:-dummy}" AWS_SECRET_ACCESS_KEY="${AWS_SECRET_ACCESS_KEY:-dummy}"
set +e
"$@"
