/*
 * Unchecked exception with only the implicit no-argument constructor.
 */
package com.syrelia.playerfree.error;

public class AppException extends RuntimeException {
}
