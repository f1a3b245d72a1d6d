/*
 * Empty package-private class with no members.
 */
package com.lorlazo.app;

class Placeholder
{
}
