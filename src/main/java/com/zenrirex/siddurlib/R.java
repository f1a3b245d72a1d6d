package com.zenrirex.siddurlib;

public final class R
{
}
