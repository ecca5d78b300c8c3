/*
 * Columns of the Appliances table that findAllOrderedBy can sort by. Each constant's name is
 * pasted into the ORDER BY clause, so it must match a column name.
 */
package com.torvelin.dao;

public enum ApplianceColumn {
    ID,
    Type,
    IRPartnerID
}
