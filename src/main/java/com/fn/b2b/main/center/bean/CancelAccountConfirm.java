/*
 * Has no fields, so it carries nothing beyond its type.
 */
package com.fn.b2b.main.center.bean;

public class CancelAccountConfirm{
}
