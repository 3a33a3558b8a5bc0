-- Demo schema that the code generator reads (database data_access_demo).
DROP TABLE IF EXISTS t_user_info;
CREATE TABLE t_user_info (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '用户编号',
    user_name VARCHAR(50) NOT NULL COMMENT '用户名',
    age INT NULL COMMENT '年龄',
    balance DECIMAL(10,2) NULL COMMENT '余额',
    birthday DATE NULL COMMENT '生日',
    create_time DATETIME NULL COMMENT '创建时间',
    intro TEXT NULL,
    PRIMARY KEY (id)
) COMMENT='用户信息';

DROP TABLE IF EXISTS t_city;
CREATE TABLE t_city (
    city_code VARCHAR(20) NOT NULL COMMENT '城市编码',
    city_name VARCHAR(50) NULL COMMENT '城市名称',
    PRIMARY KEY (city_code)
) COMMENT='城市';

DROP TABLE IF EXISTS t_login_log;
CREATE TABLE t_login_log (
    user_id BIGINT NULL,
    login_time DATETIME NULL
) COMMENT='登录日志（没有主键，生成器跳过）';
