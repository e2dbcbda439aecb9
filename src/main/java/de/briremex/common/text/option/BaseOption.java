/*
 * ColumnList base whose constructors both pass 0 to the superclass; marker is ignored.
 */
package de.briremex.common.text.option;

import de.briremex.dao.ColumnList;

public abstract class BaseOption extends ColumnList {
    public BaseOption() {
        super(0);
    }

    public BaseOption(int marker) {
        this();
    }
}
