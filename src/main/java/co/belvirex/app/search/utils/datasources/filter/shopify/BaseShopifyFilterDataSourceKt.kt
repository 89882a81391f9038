@file:JvmName("BaseShopifyFilterDataSourceKt")

package co.belvirex.app.search.utils.datasources.filter.shopify

const val PROVIDER_CLASS = "co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSourceImpl\$ShopifySearchDataSourceProvider"
