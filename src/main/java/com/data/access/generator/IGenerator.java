/*
 * Contract for generators: init reads Properties, validateConifg reports whether the configuration
 * is usable, and execute writes output for tables.
 */
package com.data.access.generator;

import com.data.access.domain.Table;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * 代码生成器接口
 *
 */
public interface IGenerator {
	public void init(Properties propertiers);
	//验证代码生成器配置项
	public boolean validateConifg();
	//生成代码
	public void execute(List<Table> tables) throws IOException ;
}
