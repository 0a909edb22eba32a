package com.yy.a.appmodel.live;

import java.io.Serializable;

/**
 * A tab of live channels: its name titles the live list screen it opens.
 */
public class Tab implements Serializable {
    public String name;
}
