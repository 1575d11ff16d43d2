/*
 * Empty implementation of UriOperator that adds no members of its own.
 */
package app.files;

import app.image2.UriOperator;

public class UriStub implements UriOperator {
}
