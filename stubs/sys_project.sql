-- Stand-in for the developer center's sys_project table (database developer_center), which
-- CodeGenerator.loadDeveloperCenterDbConfig reads when "project-id" is set. It is not the real
-- developer center: one table with the columns that the generator reads and one sample row.
DROP TABLE IF EXISTS sys_project;
CREATE TABLE sys_project (
    project_id BIGINT NOT NULL,
    project_alias VARCHAR(100) NULL,
    generator_base_package VARCHAR(200) NULL,
    generator_begin_index INT NULL,
    generator_base_controller VARCHAR(200) NULL,
    generator_use_spring INT NULL,
    PRIMARY KEY (project_id)
);
INSERT INTO sys_project VALUES (1, 'order-center', 'com.demo', 1, 'com.demo.web.BaseController', 0);
