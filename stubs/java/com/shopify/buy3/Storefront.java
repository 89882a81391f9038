// Stands in for the Shopify Mobile Buy SDK's Storefront schema (com.shopify.buy3.Storefront): only the
// members the app calls. A QueryRootQuery is a plain description of what to fetch; GraphClient answers it.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;
import java.util.List;

public class Storefront {
    public interface Node { ID getId(); }

    /**
     * The Storefront API's enum also has ID, MANUAL, COLLECTION_DEFAULT and RELEVANCE, and the SDK
     * adds UNKNOWN_VALUE. Only these four exist here.
     */
    public enum ProductCollectionSortKeys { TITLE, PRICE, BEST_SELLING, CREATED }

    /**
     * The SDK's query takes a definition callback that selects the fields to fetch. This one takes
     * no argument, and the QueryRootQuery it returns records only arguments.
     */
    public static QueryRootQuery query() { return new QueryRootQuery(); }

    /** Root fields: node(id) (a collection's products by collectionProducts), nodes(ids), collectionByHandle, products. */
    public static class QueryRootQuery {
        ID node; List<ID> nodes; String collectionByHandle; String productsQuery;
        int first; String after; ProductCollectionSortKeys sortKey; boolean reverse;

        public QueryRootQuery node(ID id) { node = id; return this; }
        public QueryRootQuery nodes(List<ID> ids) { nodes = ids; return this; }
        public QueryRootQuery collectionByHandle(String handle) { collectionByHandle = handle; return this; }
        public QueryRootQuery products(String query, int first, String after) { productsQuery = query; return page(first, after); }
        public QueryRootQuery collectionProducts(int first, String after, ProductCollectionSortKeys sortKey, boolean reverse) {
            this.sortKey = sortKey; this.reverse = reverse; return page(first, after);
        }
        private QueryRootQuery page(int first, String after) { this.first = first; this.after = after; return this; }
    }

    public static class QueryRoot {
        private Node node; private List<Node> nodes; private Collection collectionByHandle; private ProductConnection products;
        public Node getNode() { return node; }
        public QueryRoot setNode(Node v) { node = v; return this; }
        public List<Node> getNodes() { return nodes; }
        public QueryRoot setNodes(List<Node> v) { nodes = v; return this; }
        public Collection getCollectionByHandle() { return collectionByHandle; }
        public QueryRoot setCollectionByHandle(Collection v) { collectionByHandle = v; return this; }
        public ProductConnection getProducts() { return products; }
        public QueryRoot setProducts(ProductConnection v) { products = v; return this; }
    }

    public static class Product implements Node {
        private final ID id; private String title; private ProductPriceRange priceRange; private Image featuredImage;
        public Product(ID id) { this.id = id; }
        public ID getId() { return id; }
        public String getTitle() { return title; }
        public Product setTitle(String v) { title = v; return this; }
        public ProductPriceRange getPriceRange() { return priceRange; }
        public Product setPriceRange(ProductPriceRange v) { priceRange = v; return this; }
        public Image getFeaturedImage() { return featuredImage; }
        public Product setFeaturedImage(Image v) { featuredImage = v; return this; }
    }

    public static class Collection implements Node {
        private final ID id; private String title, handle; private ProductConnection products;
        public Collection(ID id) { this.id = id; }
        public ID getId() { return id; }
        public String getTitle() { return title; }
        public Collection setTitle(String v) { title = v; return this; }
        public String getHandle() { return handle; }
        public Collection setHandle(String v) { handle = v; return this; }
        public ProductConnection getProducts() { return products; }
        public Collection setProducts(ProductConnection v) { products = v; return this; }
    }

    public static class ProductConnection {
        private List<ProductEdge> edges; private PageInfo pageInfo;
        public List<ProductEdge> getEdges() { return edges; }
        public ProductConnection setEdges(List<ProductEdge> v) { edges = v; return this; }
        public PageInfo getPageInfo() { return pageInfo; }
        public ProductConnection setPageInfo(PageInfo v) { pageInfo = v; return this; }
    }

    public static class ProductEdge {
        private String cursor; private Product node;
        public String getCursor() { return cursor; }
        public ProductEdge setCursor(String v) { cursor = v; return this; }
        public Product getNode() { return node; }
        public ProductEdge setNode(Product v) { node = v; return this; }
    }

    public static class PageInfo {
        private Boolean hasNextPage;
        public Boolean getHasNextPage() { return hasNextPage; }
        public PageInfo setHasNextPage(Boolean v) { hasNextPage = v; return this; }
    }

    public static class ProductPriceRange {
        private MoneyV2 minVariantPrice;
        public MoneyV2 getMinVariantPrice() { return minVariantPrice; }
        public ProductPriceRange setMinVariantPrice(MoneyV2 v) { minVariantPrice = v; return this; }
    }

    public static class MoneyV2 {
        private String amount, currencyCode;
        public String getAmount() { return amount; }
        public MoneyV2 setAmount(String v) { amount = v; return this; }
        /**
         * The SDK types currencyCode as the CurrencyCode enum, but here it is any String.
         */
        public String getCurrencyCode() { return currencyCode; }
        public MoneyV2 setCurrencyCode(String v) { currencyCode = v; return this; }
    }

    public static class Image {
        private String url;
        public String getUrl() { return url; }
        public Image setUrl(String v) { url = v; return this; }
    }
}
