/*
 * Declares the two interfaces it implements and adds no members.
 */
package com.umeng.analytics.a;

public class d_2 implements b.e.a.d.c.d_2, b.e.a.d.c.e
{
}
