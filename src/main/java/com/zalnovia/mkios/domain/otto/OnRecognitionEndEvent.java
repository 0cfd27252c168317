/*
 * Fieldless event class; receivers react to its type alone.
 */
package com.zalnovia.mkios.domain.otto;

public class OnRecognitionEndEvent {

}
