// Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException, written i).
package com.facebook;

public class i extends RuntimeException {
}
