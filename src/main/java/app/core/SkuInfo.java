package app.core;

/**
 * A product offered for sale.
 */
public class SkuInfo {
}
