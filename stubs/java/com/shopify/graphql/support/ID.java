// Stands in for the Shopify GraphQL support library's ID (com.shopify.graphql.support.ID).
package com.shopify.graphql.support;

import java.io.Serializable;

public final class ID implements Serializable {
    private final String id;

    public ID(String id) { this.id = id; }

    @Override public String toString() { return id; }

    @Override public boolean equals(Object o) { return o instanceof ID && ((ID) o).id.equals(id); }

    @Override public int hashCode() { return id.hashCode(); }
}
