package com.valrotec.http;

final class InterfaceServerHolder
{
  /**
   * The single shared InterfaceServer is created when this holder class is first loaded.
   */
  static final InterfaceServer interfaceServer = new InterfaceServer((byte) 0);
}
