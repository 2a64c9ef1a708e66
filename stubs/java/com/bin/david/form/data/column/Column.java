package com.bin.david.form.data.column;

/** Stand-in for SmartTable 2.2.0's Column (not served by any registry): a column's title and the bean field it shows. */
public class Column<T> {
    private String columnName;
    private String fieldName;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

}
