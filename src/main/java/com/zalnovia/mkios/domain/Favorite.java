/*
 * Serializable contract for favourite items, each of which exposes a name.
 */
package com.zalnovia.mkios.domain;

import java.io.Serializable;

public interface Favorite extends Serializable {
    String getName();
}
