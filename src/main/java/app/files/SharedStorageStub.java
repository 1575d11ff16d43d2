/*
 * Empty implementation of SharedStorageOperator that adds no members of its own.
 */
package app.files;

import app.image2.SharedStorageOperator;

public class SharedStorageStub implements SharedStorageOperator {
}
