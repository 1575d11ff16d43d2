/*
 * Empty implementation of ContentOperator that adds no members of its own.
 */
package app.files;

import app.image2.ContentOperator;

public class ContentStub implements ContentOperator {
}
