package io.miroren.takin.ee.web.diff.cloud.dao;

/**
 * Holds no members.
 */
public class BalanceDao {
}
