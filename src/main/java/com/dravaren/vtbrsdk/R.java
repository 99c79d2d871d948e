package com.dravaren.vtbrsdk;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2131820545;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623995;
    }

    public static final class raw {
        private raw() {
        }

        public static final int config = 2131558401;
        public static final int gc1034 = 2131558402;
        public static final int lw45 = 2131558403;
    }
}
