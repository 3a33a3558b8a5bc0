/*
 * Pairs a column with a sort direction for ordered queries, such as EntityContainer.getDataPage.
 */
package com.data.access.core;

import com.data.access.inter.IDataField;
import com.data.access.option.OrderByOptions;

public class OrderDataField {
    // 列属性
    private IDataField dataField;
    private OrderByOptions orderOption;

    public OrderDataField(IDataField dataField, OrderByOptions orderOption) {
        this.dataField = dataField;
        this.orderOption = orderOption;
    }

    public OrderDataField(IDataField dataField) {
        // The direction defaults to ascending.
        this(dataField, OrderByOptions.asc);
    }

    public OrderByOptions getOrderOption() {
        return orderOption;
    }

    public void setOrderOption(OrderByOptions orderOption) {
        this.orderOption = orderOption;
    }

    public IDataField getDataField() {
        return dataField;
    }

    public void setDataField(IDataField dataField) {
        this.dataField = dataField;
    }

}
