package com.teldatia.finances.adapter;

/**
 * One row of a finance list: a name and, for assets and bills, a value.
 */
public class FinanceTypeEntry {
    public String name;
    public Integer value;
}
