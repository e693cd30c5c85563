package com.google.firebase.k;

public interface f {
  /**
   * Each constant carries a fixed integer code from 0 to 3, returned by getCode.
   */
  enum a_2 {
    NONE(0),

    SDK(1),

    GLOBAL(2),

    COMBINED(3);

    private final int code;

    a_2(final int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  a_2 a(String targetServiceId);
}
