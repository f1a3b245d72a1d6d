package com.zenrirex.rblibv2.location;

public final class R
{
}
