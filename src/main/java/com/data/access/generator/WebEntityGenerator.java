/*
 * Entity generator whose classes also import FeildAttribute and put an annotation on each field
 * that has a remark. The empty-prefix check limits it to the field remark, so setters and getters
 * keep plain comments.
 */
package com.data.access.generator;

import com.data.access.common.CommonConst;
import com.data.access.common.Utils;
import com.data.access.domain.Column;

/**
 * controller的参数、参数等数据生成器
 * 
 *
 */
public class WebEntityGenerator extends EntityGenerator {
	public WebEntityGenerator() {
		this.importString = "import com.netty.web.server.annotaction.FeildAttribute;";
	}

	@Override
	protected String builderRemark(String prefixString, Column column) {
		String returnString = super.builderRemark(prefixString, column);
		if (Utils.isEmpty(prefixString)) {
			// displayName is the remark up to its first whitespace, so "名称 name" gives "名称";
			// isNull is forced true for primary keys.
			returnString = new StringBuilder(returnString).append("\t").append("@FeildAttribute(displayName=\"")
					.append(column.getRemark().split("\\s")[0]).append("\",isNull=")
					.append(column.isPrimary() ? true : column.isIsnull()).append(",length=")
					.append(column.getColumnSize()).append(",decimalLength=").append(column.getDecimalDigit())
					.append(",order=").append(column.getOrder()).append(")").append(CommonConst.newLine).toString();
		}
		return returnString;
	}
}
