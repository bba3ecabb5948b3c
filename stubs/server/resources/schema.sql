-- Schema of the stand-in server's in-memory H2 database. Each area adds its tables below.

CREATE TABLE users (
    user_id VARCHAR(64) PRIMARY KEY,
    phone VARCHAR(20) NOT NULL UNIQUE,
    password VARCHAR(64) DEFAULT '' NOT NULL,
    user_name VARCHAR(64) NOT NULL,
    user_img CLOB DEFAULT '' NOT NULL,
    register_type VARCHAR(2) DEFAULT '0' NOT NULL,
    token_code VARCHAR(64) DEFAULT '' NOT NULL,
    student_type VARCHAR(16) DEFAULT '' NOT NULL,
    log_time VARCHAR(32) DEFAULT '' NOT NULL
);

CREATE TABLE documents (
    docu_type VARCHAR(4) PRIMARY KEY,
    content CLOB NOT NULL
);
