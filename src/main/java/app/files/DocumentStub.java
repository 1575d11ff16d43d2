/*
 * Empty implementation of DocumentOperator that adds no members of its own.
 */
package app.files;

import app.image2.DocumentOperator;

public class DocumentStub implements DocumentOperator {
}
