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

-- 志愿 tab (issue 9): announcements, control lines, colleges and their admission rows per year,
-- saved 志愿表 (cases) with their colleges, and each user's latest score and rank.
CREATE TABLE zy_notices (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(200) NOT NULL,
    publisher VARCHAR(64) NOT NULL,
    content CLOB NOT NULL
);

CREATE TABLE zy_score_lines (
    year_no INT NOT NULL,
    type VARCHAR(8) NOT NULL,
    batch VARCHAR(16) NOT NULL,
    batch_order INT NOT NULL,
    score INT NOT NULL
);

CREATE TABLE zy_colleges (
    plan_id VARCHAR(16) PRIMARY KEY,
    sc_name VARCHAR(64) NOT NULL,
    property VARCHAR(16) NOT NULL,
    college_type VARCHAR(16) NOT NULL,
    province VARCHAR(16) NOT NULL,
    city VARCHAR(16) NOT NULL,
    is_985 BOOLEAN NOT NULL,
    is_211 BOOLEAN NOT NULL
);

CREATE TABLE zy_admissions (
    year_no INT NOT NULL,
    type VARCHAR(8) NOT NULL,
    batch VARCHAR(16) NOT NULL,
    plan_id VARCHAR(16) NOT NULL,
    plan_num INT NOT NULL,
    real_num INT NOT NULL,
    min_score INT NOT NULL,
    min_position INT NOT NULL
);

CREATE TABLE zy_cases (
    caseid VARCHAR(32) PRIMARY KEY,
    casename VARCHAR(64) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    itime VARCHAR(32) NOT NULL
);

CREATE TABLE zy_case_items (
    caseid VARCHAR(32) NOT NULL,
    noid INT NOT NULL,
    college_id VARCHAR(16) NOT NULL,
    college_name VARCHAR(64) NOT NULL,
    college_property VARCHAR(16) NOT NULL,
    score VARCHAR(8) NOT NULL,
    ranking VARCHAR(12) NOT NULL,
    reference_year VARCHAR(8) NOT NULL
);

CREATE TABLE zy_user_scores (
    user_id VARCHAR(64) PRIMARY KEY,
    score INT NOT NULL,
    position INT NOT NULL,
    update_date VARCHAR(32) NOT NULL
);
