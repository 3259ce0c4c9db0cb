package com.sytetec;

public final class R {}
