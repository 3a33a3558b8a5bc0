/*
 * Walks one user table through the generated data layer from start to end. It reads connection
 * settings from db.properties on the classpath, builds a MySQL data source and constructs
 * DBContext once, which wires up the static DAOs. It then inserts two users, reads one back,
 * filters and updates, fetches a page, rolls back an insert inside a transaction, and deletes,
 * printing each result. Every DBContext.UserInfo call below depends on that construction having
 * run first.
 */
import com.data.access.core.DBSessionFactory;
import com.data.access.domain.DataPage;
import com.demo.data.DBContext;
import com.demo.data.UserInfoDataObject;
import com.demo.domain.UserInfo;
import com.mysql.cj.jdbc.MysqlDataSource;

import java.math.BigDecimal;
import java.util.Properties;

/**
 * 示例：在生成器为 example/schema.sql 生成的类上使用数据访问库
 */
public class Example {

	static UserInfo newUser(String name, int age) {
		UserInfo user = new UserInfo();
		user.setUserName(name);
		user.setAge(age);
		// The string constructor keeps a scale of two decimal places, which a double literal could
		// not promise.
		user.setBalance(new BigDecimal("10.50"));
		return user;
	}

	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		properties.load(Example.class.getResourceAsStream("/db.properties"));
		MysqlDataSource dataSource = new MysqlDataSource();
		dataSource.setUrl(properties.getProperty("driverUrl"));
		dataSource.setUser(properties.getProperty("dbUser"));
		dataSource.setPassword(properties.getProperty("dbPwd"));
		// The new instance is not kept; constructing it is what sets up the static DBContext
		// members used below.
		new DBContext(new DBSessionFactory(dataSource));
		UserInfoDataObject userInfo = DBContext.DataObjects.UserInfo;

		UserInfo alice = newUser("alice", 30);
		UserInfo bob = newUser("bob", 20);
		DBContext.UserInfo.insert(alice);
		DBContext.UserInfo.insert(bob);
		// insert writes each generated key back into its entity, so both ids are set by now.
		System.out.println("inserted ids: " + alice.getId() + ", " + bob.getId());

		UserInfo read = DBContext.UserInfo.selectById(alice.getId());
		System.out.println("selectById: " + read.getUserName() + " age " + read.getAge() + " balance " + read.getBalance());

		for (UserInfo user : DBContext.UserInfo.selectList(userInfo.age.gt(25))) {
			System.out.println("age > 25: " + user.getUserName());
		}

		bob.setAge(21);
		System.out.println("updateById rows: " + DBContext.UserInfo.updateById(bob) + ", bob's age now "
				+ DBContext.UserInfo.selectById(bob.getId()).getAge());

		// Pages count from 1, so page 1 of size 1, ordered by id ascending, holds only alice.
		// getCount still reports every matching row.
		DataPage<UserInfo> page = DBContext.UserInfo.getDataPage(null, userInfo.id.asc(), 1, 1, null, null,
				userInfo.dataFields());
		System.out.println("page 1 of size 1: count " + page.getCount() + ", rows " + page.getDataList().size()
				+ ", first " + page.getDataList().get(0).getUserName());

		// The cast picks the entity-filter overload of count, and a null filter counts every row.
		int before = DBContext.UserInfo.count((UserInfo) null);
		DBContext.UserInfo.beginTran();
		DBContext.UserInfo.insert(newUser("carol", 40));
		DBContext.UserInfo.rollback();
		System.out.println("count before and after a rolled back insert: " + before + ", "
				+ DBContext.UserInfo.count((UserInfo) null));

		System.out.println("deleteById rows: " + DBContext.UserInfo.deleteById(bob.getId()) + ", bob found: "
				+ (DBContext.UserInfo.selectById(bob.getId()) != null));
	}
}
