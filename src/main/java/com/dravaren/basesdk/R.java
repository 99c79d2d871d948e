package com.dravaren.basesdk;

public final class R {
  private R() {}

  public static final class raw {
    public static final int config=0x7f0d0001;
    public static final int gc1034=0x7f0d0002;
    public static final int lw45=0x7f0d0003;

    private raw() {}
  }

  public static final class xml {
    public static final int network_security_config=0x7f110001;

    private xml() {}
  }
}
