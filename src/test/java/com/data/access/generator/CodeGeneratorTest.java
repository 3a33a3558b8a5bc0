/*
 * Runs CodeGenerator against the reset test schema with different property files. It checks which
 * source files each run writes and that they compile. generate empties the output folder first so
 * that only this run's files are listed, and setUp clears the static gerentTables before every
 * test.
 */
package com.data.access.generator;

import com.data.access.TestDB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class CodeGeneratorTest {

	@BeforeEach
	void setUp() throws Exception {
		TestDB.reset();
		CodeGenerator.gerentTables.clear();
	}

	/** Runs the generator on a fresh output folder and returns the files it wrote, relative to it. */
	static List<String> generate(String root, String config, IGenerator... generators) throws IOException {
		Path dir = Paths.get(root);
		if (Files.exists(dir))
			try (Stream<Path> files = Files.walk(dir)) {
				// Sorting paths in reverse puts children before their folders, so each folder is
				// already empty when File.delete reaches it.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		(generators.length == 0 ? new CodeGenerator(config) : new CodeGenerator(config, generators)).run();
		// A run that writes nothing may leave no folder at all, which yields an empty list.
		if (!Files.exists(dir))
			return new ArrayList<>();
		try (Stream<Path> files = Files.walk(dir)) {
			// Paths are made relative, use / on every platform and are sorted, so the expected
			// lists can be compared directly.
			return files.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString().replace(File.separatorChar, '/'))
					.sorted().collect(Collectors.toList());
		}
	}

	@Test
	void writesCompilableSourcesIntoPackageFolders() throws Exception {
		List<String> files = generate("target/generator-test", "/generator.properties");
		// Three tables each give a domain class and a data object, and DBContext is written once.
		// t_test_log, which has no primary key, produces no files.
		assertEquals(Arrays.asList("gen/data/DBContext.java", "gen/data/TestCodeDataObject.java",
				"gen/data/TestOrderDataObject.java", "gen/data/TestUserDataObject.java", "gen/domain/TestCode.java",
				"gen/domain/TestOrder.java", "gen/domain/TestUser.java"), files);

		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// The sources compile against the test classpath, which holds the library they reference.
		// Compiler messages become the failure text.
		List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-encoding", "UTF-8", "-d",
				Files.createDirectories(Paths.get("target/generator-test-classes")).toString(), "-cp",
				System.getProperty("java.class.path")));
		for (String file : files)
			args.add("target/generator-test/" + file);
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		assertEquals(0, compiler.run(null, null, errors, args.toArray(new String[0])), errors.toString());
	}

	@Test
	void tablesAndGeneratTablesNarrowTheTables() throws Exception {
		// These properties limit generation to t_test_code.
		assertEquals(Arrays.asList("gen/data/DBContext.java", "gen/data/TestCodeDataObject.java", "gen/domain/TestCode.java"),
				generate("target/generator-test-tables", "/generator-tables.properties"));
	}

	@Test
	void projectIdTakesPackagesAndBeginIndexFromSysProject() throws Exception {
		List<String> files = generate("target/generator-test-project", "/generator-project.properties");
		// Package folders under com/demo/ordercenter show that the project settings replaced the
		// default gen packages.
		assertTrue(files.contains("com/demo/ordercenter/domain/TestUser.java"), files.toString());
		assertTrue(files.contains("com/demo/ordercenter/data/TestUserDataObject.java"), files.toString());
	}

	@Test
	void webEntityGeneratorAnnotatesCommentedColumns() throws Exception {
		generate("target/generator-test", "/generator.properties", Generators.webEntityGenerator);
		String entity = new String(Files.readAllBytes(Paths.get("target/generator-test/gen/domain/TestUser.java")),
				StandardCharsets.UTF_8);
		// The display name is the comment up to the space, so 姓名 全名 gives 姓名. The length and order
		// come from the column metadata.
		assertTrue(entity.contains("@FeildAttribute(displayName=\"姓名\",isNull=true,length=50,decimalLength=0,order=2)"), entity);
		assertTrue(entity.contains("@FeildAttribute(displayName=\"编号\",isNull=true,length=19,decimalLength=0,order=1)"), entity);
		assertFalse(entity.contains("displayName=\"\""), entity);
	}

	@Test
	void missingPackageSkipsOnlyThatGenerator() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Standard error is captured so the skip message can be read, and it is restored in
		// finally even if generation throws.
		System.setErr(new PrintStream(captured, true, "UTF-8"));
		List<String> files;
		try {
			files = generate("target/generator-test-no-data", "/generator-no-data-object.properties");
		} finally {
			System.setErr(err);
		}
		assertTrue(captured.toString("UTF-8").contains("没有配置数据对象包名(dataObjectPackageName),跳过数据对象生成！"));
		// Only the domain generator ran, so no data objects and no DBContext were written.
		assertEquals(Arrays.asList("gen/domain/TestCode.java", "gen/domain/TestOrder.java", "gen/domain/TestUser.java"), files);
	}
}
