/*
 * Holds one shared instance of each generator as a static constant, created when this class is
 * first initialized.
 */
package com.data.access.generator;

public class Generators {
	public static final IGenerator dataObjectGenerator = new DataObjectGenerator();
	public static final IGenerator entityGenerator = new EntityGenerator();
	public static final IGenerator dbContextGenerator = new DBContextGenerator();
	//controller-参数生成器
	public static final IGenerator webEntityGenerator = new WebEntityGenerator();
}
