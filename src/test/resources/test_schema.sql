DROP TABLE IF EXISTS t_test_user;
CREATE TABLE t_test_user (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '编号',
    name VARCHAR(50) NULL COMMENT '姓名 全名',
    age INT NULL COMMENT '年龄',
    score DECIMAL(8,2) NULL COMMENT '分数',
    birthday DATE NULL,
    create_time DATETIME NULL,
    remark TEXT NULL,
    PRIMARY KEY (id)
) COMMENT='测试用户';
DROP TABLE IF EXISTS t_test_order;
CREATE TABLE t_test_order (
    order_id BIGINT NOT NULL AUTO_INCREMENT,
    user_id BIGINT NULL,
    amount DECIMAL(10,2) NULL,
    PRIMARY KEY (order_id)
);
DROP TABLE IF EXISTS t_test_code;
CREATE TABLE t_test_code (
    code VARCHAR(20) NOT NULL,
    title VARCHAR(50) NULL,
    _flag INT NULL,
    kind ENUM('a','b') NULL,
    PRIMARY KEY (code)
);
DROP TABLE IF EXISTS t_test_log;
CREATE TABLE t_test_log (
    msg VARCHAR(100) NULL
);
