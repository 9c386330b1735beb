package com.zalberio.midev.dp.jdbc.oracle;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;

/**
 * Opens the example's table of places on a fresh stand-in for each test.
 */
abstract class PlacesTestCase
{
    protected Connection m_connection;

    @Before
    public void openPlaces() throws SQLException
    {
        m_connection = OracleExample.openPlaces();
    }

    @After
    public void closeConnection() throws SQLException
    {
        m_connection.close();
    }
}
