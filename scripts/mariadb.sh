#!/usr/bin/env bash
# Gives this machine a running MariaDB on localhost:3306 with the databases and the user that
# src/main/resources/db.properties and the tests name, and loads the demo schema and the
# sys_project stand-in. Safe to run again while the server is up.
set -e
cd "$(dirname "$0")/.."
DATA_DIR=${MARIADB_DATA_DIR:-/var/tmp/data-access-mariadb}
SOCKET=$DATA_DIR/mysqld.sock

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
PATH=$PATH:/usr/sbin

if ! mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1; then
    if [ ! -d "$DATA_DIR/mysql" ]; then
        mkdir -p "$DATA_DIR"
        mariadb-install-db --user=root --datadir="$DATA_DIR" >/dev/null
    fi
    nohup mariadbd --user=root --datadir="$DATA_DIR" --socket="$SOCKET" --port=3306 \
        --bind-address=127.0.0.1 --pid-file="$DATA_DIR/mariadbd.pid" \
        --log-error="$DATA_DIR/error.log" >/dev/null 2>&1 &
    for i in $(seq 1 60); do
        mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1 && break
        [ "$i" = 60 ] && { echo "MariaDB did not start, see $DATA_DIR/error.log" >&2; exit 1; }
        sleep 1
    done
fi

sql() {
    if [ -S "$SOCKET" ]; then mariadb --socket="$SOCKET" -u root "$@"; else mariadb -u root "$@"; fi
}
sql <<'SQL'
CREATE DATABASE IF NOT EXISTS data_access_demo DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS data_access_test DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS developer_center DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'data_access'@'localhost' IDENTIFIED BY 'data_access';
CREATE USER IF NOT EXISTS 'data_access'@'127.0.0.1' IDENTIFIED BY 'data_access';
GRANT ALL ON data_access_demo.* TO 'data_access'@'localhost', 'data_access'@'127.0.0.1';
GRANT ALL ON data_access_test.* TO 'data_access'@'localhost', 'data_access'@'127.0.0.1';
GRANT ALL ON developer_center.* TO 'data_access'@'localhost', 'data_access'@'127.0.0.1';
SQL
sql data_access_demo < example/schema.sql
sql developer_center < stubs/sys_project.sql
echo "MariaDB is running on localhost:3306"
