// Stands in for the Shopify GraphQL support library's ID (com.shopify.graphql.support.ID).
package com.shopify.graphql.support;

/**
 * Unlike the library's ID, there are no equals or hashCode, so two IDs of one string are unequal.
 */
public final class ID {
    private final String id;

    public ID(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
