// Stand-in for the ad-report SDK's line item (no registry serves it): the network, placement and price of one ad.
package com.ad.report.common;

public final class LineItem {

    private final Network network;
    private final String placement;
    private final double revenue;
    private final double cpm;

    private LineItem(Builder b) {
        network = b.network;
        placement = b.placement;
        revenue = b.revenue;
        cpm = b.cpm;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "LineItem{" + network + ", " + placement + ", revenue=" + revenue + ", cpm=" + cpm + "}";
    }

    public static final class Builder {
        private Network network = Network.UNKNOWN;
        private String placement;
        private double revenue;
        private double cpm;

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placement = placementId;
            return this;
        }

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public Builder setRevenue(double revenue) {
            this.revenue = revenue;
            return this;
        }

        public Builder setCpm(double cpm) {
            this.cpm = cpm;
            return this;
        }

        public LineItem build() {
            return new LineItem(this);
        }
    }
}
