/*
 * Loads generator settings from a classpath properties file, may overwrite package, begin index
 * and related keys from a project row in a second database, then reads table metadata and passes
 * the tables to each configured generator. The constructor loads the properties first, then
 * initialises each generator with them, then fills the static table filter. run must follow
 * construction and opens its own connection. The static table list is shared with the generators
 * through isIgnore, and each new CodeGenerator clears the list left by an earlier one. Tables are
 * narrowed twice: by the "tables" list when metadata is read, and by the "generatTables" list,
 * matched ignoring case.
 */
package com.data.access.generator;

import com.data.access.common.DBMetaUtil;
import com.data.access.common.DBUtil;
import com.data.access.common.Utils;
import com.data.access.domain.Table;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class CodeGenerator {

    /**
     * The project id key's presence switches on loadDeveloperCenterDbConfig; the other four are
     * passed as key names to DBUtil.getConnection to open that second connection.
     */
    final static String developCenterDb_projectIdKey = "project-id";
    final static String developCenterDb_DriverClassKey = "developCenter-driverClass";
    final static String developCenterDb_DriverUrlKey = "developCenter-driverUrl";
    final static String developCenterDb_UserNameKey = "developCenter-dbUser";
    final static String developCenterDb_PasswordKey = "developCenter-dbPwd";

    /**
     * Comma-separated names; run keeps only metadata tables whose names equal one entry ignoring
     * case, and entries are not trimmed.
     */
    final static String generat_tablesKey = "generatTables";

    private Properties properties = null;
    private String configPath;
    List<IGenerator> generators = new ArrayList<>();
    /**
     * Static, so every instance shares it and isIgnore reads it on behalf of the generators; an
     * empty list means no table filter.
     */
    static List<String> gerentTables = new ArrayList<>();

    public CodeGenerator(String _configPath) {
        // Default chain of entity, data object and DBContext generators, run in that order.
        this(_configPath, new EntityGenerator(), new DataObjectGenerator(), new DBContextGenerator());
    }

    /**
     * Generators are initialised from the properties before the table list is read; null entries
     * are skipped. If the config could not be loaded, properties is null and init is not called.
     */
    public CodeGenerator(String _configPath, IGenerator... _generators) {
        configPath = _configPath;
        // Loading must come first so that properties is set, or stays null, before any generator
        // is initialised.
        getGeneratorConfig();
        for (IGenerator generator : _generators) {
            if (generator != null) {
                if (properties != null)
                    generator.init(properties);
                generators.add(generator);
            }
        }

        // With the properties null, a missing or empty config path, run reports it. The table
        // list is this generator's own, so one left by an earlier generator is cleared.
        gerentTables.clear();
        if (properties != null && properties.containsKey("tables")) {
            String tablesStr = properties.getProperty("tables");
            if (!Utils.isEmpty(tablesStr))
                gerentTables.addAll(Arrays.asList(tablesStr.split(",")));
        }
    }

    // Tables without a primary key, or outside the configured table list, are skipped
    public static boolean isIgnore(Table table) {
        if (table.getPrimary() == null) {
            return true;
        }
        // contains compares case-sensitively, so with the list ["order"] a table named "Order" is
        // ignored.
        if (gerentTables.size() > 0 && !gerentTables.contains(table.getTableName()))
            return true;
        return false;
    }

    // 获取配置文件
    void getGeneratorConfig() {
        // An empty path leaves properties null, and run reports that later.
        if (Utils.isEmpty(configPath))
            return;
        InputStream fis = null;
        try {
            // A missing resource gives a null stream and leaves the properties null.
            fis = this.getClass().getResourceAsStream(configPath);
            if (fis == null)
                return;
            Properties p = new Properties();
            p.load(fis);
            this.properties = p;

            // Runs only after properties is set, because it reads the project id from them and
            // writes its values back into them; if load throws, it is skipped.
            this.loadDeveloperCenterDbConfig();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.err.println("释放资源异常！");
            }
        }

    }

    public void run() {
        if (properties == null) {
            System.err.println("生成配置文件的路径为空，无法执行生成！");
            return;
        }

        if (generators.size() == 0) {
            System.err.println("没有配置生成器，无法执行生成！");
            return;
        }
        Connection conn = null;
        try {
            // The connection is built from the same properties, including any values written
            // during loading.
            conn = DBUtil.getConnection(properties);
            List<Table> tables = null;
            // An empty filter reads every table; otherwise the metadata read is limited to the
            // configured names.
            if (gerentTables.isEmpty())
                tables = DBMetaUtil.getAllTables(conn);
            else
                tables = DBMetaUtil.getAllTables(conn, gerentTables);
            boolean isValid = false;


            // Keeps, in metadata order, only tables named in "generatTables"; a listed name with
            // no table is dropped, and an empty value splits to [""], matches nothing and ends the
            // run at the empty check below.
            if (properties.containsKey(generat_tablesKey)) {
                String generatTablesStr = properties.getProperty(generat_tablesKey);
                String[] tableNames = generatTablesStr.split(",");
                List<Table> generatTables = new ArrayList<>();
                for (Table tb : tables) {
                    for (String name : tableNames) {
                        if (tb.getTableName().equalsIgnoreCase(name)) {
                            generatTables.add(tb);
                            // break stops a table being added twice when its name appears twice in
                            // the list.
                            break;
                        }
                    }
                }
                tables = generatTables;
            }


            if (tables.size() == 0) {
                System.err.println("数据表为空！");
                return;
            }


            // Each generator checks its own settings. One that fails is skipped while later ones
            // still run, but an exception from any execute leaves the loop for the catch below.
            for (IGenerator generator : generators) {
                isValid = generator.validateConifg();
                if (isValid)
                    generator.execute(tables);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.err.println("释放资源异常！");
            }
        }


    }

    /**
     * Reads the project row only when "project-id" is configured. It copies non-null columns into
     * properties, so generators initialised afterwards see them as if they came from the file.
     */
    void loadDeveloperCenterDbConfig() {
        if (!this.properties.containsKey(developCenterDb_projectIdKey)) {
            return;
        }
        Connection connection = DBUtil.getConnection(this.properties,
                CodeGenerator.developCenterDb_DriverClassKey, CodeGenerator.developCenterDb_DriverUrlKey,
                CodeGenerator.developCenterDb_UserNameKey, CodeGenerator.developCenterDb_PasswordKey);
        try {
            Statement stmt = connection.createStatement();
            ResultSet rs =
                    stmt.executeQuery(new StringBuilder("SELECT * FROM sys_project WHERE project_id = ").append(this.properties.getProperty(CodeGenerator.developCenterDb_projectIdKey)).toString());


            String tempString = null;
            String projectName = null;
            String basePackage = null;
            String baseController = null;
            int beginIndex = -1;
            int isUseSpring = -1;
            // Only the first row is used; with no row the properties stay unchanged.
            if (rs.next()) {
                System.out.println("加载开发中心生成配置信息：");
                tempString = rs.getString("project_alias");
                // wasNull after getString detects a SQL NULL, which leaves the variable at null or
                // its -1 default.
                if (rs.wasNull() == false) {
                    projectName = tempString;
                    System.out.println(new StringBuilder("project-name：").append(tempString).toString());
                }
                tempString = rs.getString("generator_base_package");
                if (rs.wasNull() == false) {
                    basePackage = tempString;
                    System.out.println(new StringBuilder("generator_base_package：").append(tempString).toString());
                }
                tempString = rs.getString("generator_begin_index");
                if (rs.wasNull() == false) {
                    // The column is read twice: getString for the null check, getInt for the
                    // value.
                    beginIndex = rs.getInt("generator_begin_index");
                    System.out.println("generator_begin_index：" + beginIndex);

                }
                tempString = rs.getString("generator_base_controller");
                if (rs.wasNull() == false) {
                    baseController = tempString;
                    System.out.println(new StringBuilder("generator_base_controller：").append(tempString).toString());
                }
                tempString = rs.getString("generator_use_spring");
                if (rs.wasNull() == false) {
                    isUseSpring = rs.getInt("generator_use_spring");
                    System.out.println("generator_use_spring：" + isUseSpring);
                }
                // -1 means unset, so a stored 0 is still written.
                if (isUseSpring > -1)
                    this.properties.setProperty("isUseSpring", String.valueOf(isUseSpring));

                // One begin index feeds all four layer-specific keys.
                if (beginIndex > -1) {
                    this.properties.setProperty("entityBeginIndex", String.valueOf(beginIndex));
                    this.properties.setProperty("dataObjectBeginIndex", String.valueOf(beginIndex));
                    this.properties.setProperty("serviceBeginIndex", String.valueOf(beginIndex));
                    this.properties.setProperty("controllerBeginIndex", String.valueOf(beginIndex));
                }
                if (baseController != null)
                    this.properties.setProperty("baseController", baseController);

                // Example: alias "order-center" with base "com.acme" gives root
                // "com.acme.ordercenter" and host class "OrderCenterStartup".
                if (projectName != null && projectName.length() > 0 && basePackage != null && basePackage.length() > 0) {

                    String rootPackage = new StringBuilder(basePackage).append(".").append(getPackageNameByProjectName(projectName)).toString();

                    String startClassName = getMainClassNameByProjectName(projectName);
                    this.properties.setProperty("entityPackageName", new StringBuilder(rootPackage).append(".domain").toString());
                    this.properties.setProperty("dataObjectPackageName", new StringBuilder(rootPackage).append(".data").toString());
                    this.properties.setProperty("servicePackageName", new StringBuilder(rootPackage).append(".service").toString());
                    this.properties.setProperty("controllerPackageName", new StringBuilder(rootPackage).append(".controller").toString());
                    this.properties.setProperty("hostingName", startClassName);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closing the connection also closes its statement and result set.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String getMainClassNameByProjectName(String projectName) {

        // Splits on dot, underscore or hyphen, passes each piece through Utils.firstUpper, joins
        // them and appends "Startup". Consecutive separators give empty pieces.
        String[] names = projectName.split("\\.|_|-");
        StringBuilder sb = new StringBuilder();
        for (String s : names) {
            sb.append(Utils.firstUpper(s));
        }
        sb.append("Startup");
        return sb.toString();
    }

    public static String getPackageNameByProjectName(String projectName) {

        // Same split, with each piece passed through Utils.firstLower and joined with no
        // separator, so the result is one package segment.
        String[] names = projectName.split("\\.|_|-");
        StringBuilder sb = new StringBuilder();
        for (String s : names) {
            sb.append(Utils.firstLower(s));
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        // Reads /db.properties from the classpath root and runs the default generators.
        new CodeGenerator("/db.properties").run();
    }

}
