/*
 * Empty implementation of ExternalStorageOperator that adds no members of its own.
 */
package app.files;

import app.image2.ExternalStorageOperator;

public class ExternalStorageStub implements ExternalStorageOperator {
}
