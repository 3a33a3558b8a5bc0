/*
 * Writes a single DBContext.java source whose class has, for each kept table, a static BaseDao
 * field, a member in a nested DataObjects class, construction and EntityContainer registration in
 * the no-argument constructor, and a session-factory assignment in a second constructor. It owns a
 * private DataObjectGenerator, initialised from the same properties, and takes package names,
 * begin index and output path from it. init must run before validateConifg or execute, because
 * both read that inner generator. Output happens only when builderDBContext is "1".
 */
package com.data.access.generator;

import com.data.access.common.CommonConst;
import com.data.access.common.CommonType;
import com.data.access.common.FieldType;
import com.data.access.common.Utils;
import com.data.access.domain.Table;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class DBContextGenerator implements IGenerator {
    Properties propertiers;
    String builderDBContext;
    /**
     * Set only by init; execute writes nothing while it is false.
     */
    boolean isBuilder = false;
    /**
     * Created and initialised in init, so init must come before the other calls.
     */
    DataObjectGenerator dataObjectGenerator;

    @Override
    public boolean validateConifg() {

        // Both package names of the inner generator are required; the output path is checked later
        // in execute.
        if (Utils.isEmpty(dataObjectGenerator.entityPackageName))
            return false;
        if (Utils.isEmpty(dataObjectGenerator.dataObjectPackageName))
            return false;
        return true;
    }

    /**
     * Fills the template by position: item[0] imports, item[1] field declarations, item[2]
     * no-argument constructor body, item[4] session-factory constructor body, item[3] DataObjects
     * members. Fewer than five items throw ArrayIndexOutOfBoundsException.
     */
    String generat(String... item) {

        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("package ").append(this.dataObjectGenerator.dataObjectPackageName).append(";")
                .append(CommonConst.newLine).toString());
        sb.append(CommonConst.newLine);

        sb.append(item[0]);
        sb.append(new StringBuilder("import com.data.access.core.EntityContainer;").append(CommonConst.newLine).toString());

        sb.append(new StringBuilder("import com.data.access.core.BaseDao;").append(CommonConst.newLine).toString());
        sb.append(new StringBuilder("import com.data.access.core.DBSessionFactory;").append(CommonConst.newLine).toString());
        sb.append(CommonConst.newLine);
        sb.append(CommonConst.newLine);

        sb.append(new StringBuilder("public class DBContext {").append(CommonConst.newLine).toString());
        sb.append(CommonConst.newLine);

        sb.append(item[1]);
        sb.append(CommonConst.newLine);


        sb.append(new StringBuilder("\tpublic DBContext(){").append(CommonConst.newLine).toString());
        sb.append(item[2]);
        sb.append(new StringBuilder("\t}").append(CommonConst.newLine).toString());
        sb.append(CommonConst.newLine);
        sb.append(CommonConst.newLine);

        sb.append(new StringBuilder("\tpublic DBContext(DBSessionFactory sessionFactory){").append(CommonConst.newLine).toString());
        // this() runs first, so the BaseDao fields exist before setDBSessionFactory is called on
        // them.
        sb.append(new StringBuilder("\t\tthis();").append(CommonConst.newLine).toString());
        sb.append(item[4]);
        sb.append(new StringBuilder("\t}").append(CommonConst.newLine).toString());
        sb.append(CommonConst.newLine);

        sb.append(new StringBuilder("\tpublic static class DataObjects{").append(CommonConst.newLine).toString());

        sb.append(item[3]);
        sb.append(new StringBuilder("\t}").append(CommonConst.newLine).toString());
        sb.append("}");
        return sb.toString();
    }

    String buildField(FieldType fieldType, String className) {
        // The field is named after the class, and the key type is the simple name of the primary
        // key's Java type. For Order with a Long key this gives "public static BaseDao<Order,Long>
        // Order;".
        return String.format(new StringBuilder("%spublic static BaseDao<%s,%s> %s;").append(CommonConst.newLine).toString(),
                "\t", className, fieldType.getJavaType().getSimpleName(), className);
    }

    String buildNewField(FieldType fieldType, String className) {
        // Passes the instance from the matching generated DataObject class, such as
        // OrderDataObject.getInstance(), to the BaseDao constructor.
        return String.format(
                new StringBuilder("\t\t%s = new BaseDao<%s,%s>(%sDataObject.getInstance());").append(CommonConst.newLine).toString(),
                className, className, fieldType.getJavaType().getSimpleName(), className);
    }

    String buildDataObject(String className) {
        return String.format(
                new StringBuilder("\t\tpublic final static %sDataObject %s = %sDataObject.getInstance();").append(CommonConst.newLine).toString(), className, className,
                className);
    }

    @Override
    public void execute(List<Table> tables) throws IOException {
        // Returns without writing when DBContext output is off or no output path is set.
        if (!isBuilder)
            return;
        if (Utils.isEmpty(dataObjectGenerator.outputPath))
            return;

        String entityCode = null;

        String _import = new StringBuilder("import ").append(this.dataObjectGenerator.entityPackageName).append(".*;")
                .append(CommonConst.newLine).toString();
        FieldType fieldType = null;
        StringBuilder fieldBuilder = new StringBuilder();
        StringBuilder newfieldBuilder = new StringBuilder();
        StringBuilder dataObjectBuilder = new StringBuilder();
        StringBuilder registerBuilder = new StringBuilder();
        StringBuilder setDBSessionFactoryBuilder = new StringBuilder();


        for (Table table : tables) {
            // Applies the shared primary-key and table-list filter from CodeGenerator.
            if (CodeGenerator.isIgnore(table))
                continue;

            if (table.getPrimary() == null) {
                System.err.println(new StringBuilder(String.valueOf(table.getTableName())).append(" primary key is null").toString());
                continue;
            }


            // Uses the inner generator's begin index for the class name derived from the table
            // name.
            String className = Utils.getClassByTableName(table.getTableName(), this.dataObjectGenerator.beginIndex);

            // Looks up the mapping by the primary key's database type name; a type missing from
            // the map gives null, and buildField then throws NullPointerException.
            fieldType = CommonType.DBTypeMaps.get(table.getPrimary().getTypeName());
            fieldBuilder.append(buildField(fieldType, className));
            newfieldBuilder.append(buildNewField(fieldType, className));
            dataObjectBuilder.append(buildDataObject(className));
            registerBuilder.append(
                    new StringBuilder("\t\tEntityContainer.register(").append(className).append(".class,").append(className).append(");").append(CommonConst.newLine).toString());

            setDBSessionFactoryBuilder.append(
                    new StringBuilder("\t\t").append(className).append(".setDBSessionFactory(sessionFactory);").append(CommonConst.newLine).toString());
        }

        // Registration lines follow all BaseDao constructions, so every field is assigned before
        // any register call.
        String[] params = new String[]{_import, fieldBuilder.toString(), new StringBuilder(newfieldBuilder.toString()).append(registerBuilder.toString()).toString(),
                dataObjectBuilder.toString(), setDBSessionFactoryBuilder.toString()};
        entityCode = generat(params);
        // The file is overwritten, not appended.
        FileWriter fw = new FileWriter(String.format("%s%sDBContext.java", this.dataObjectGenerator.outputPath, File.separator), false);
        BufferedWriter buffer = new BufferedWriter(fw);
        buffer.write(entityCode);
        buffer.close();
        fw.close();
        System.out.println("DBContext生成成功！");
    }

    @Override
    public void init(Properties propertiers) {
        this.propertiers = propertiers;
        // Read once here; any value other than "1" after trimming leaves isBuilder false.
        this.builderDBContext = propertiers.getProperty("builderDBContext");
        if (!Utils.isEmpty(builderDBContext) && builderDBContext.trim().equals("1"))
            this.isBuilder = true;
        dataObjectGenerator = new DataObjectGenerator();
        // Receives the same properties, including any values CodeGenerator wrote into them, so it
        // reads the same package, begin index and output settings.
        dataObjectGenerator.init(propertiers);
    }
}
