/*
 * Comparator that reports every pair as equal, so a stable sort keeps the input order.
 */
package com.yy.appmodel.channel;

import java.util.Comparator;

final class ZeroComparator implements Comparator
{
  @Override
  public final int compare(Object o1, Object o2)
  {
    return 0;
  }
}
