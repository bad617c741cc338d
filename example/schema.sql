-- 示例应用的表和存储过程（scripts/mariadb加载，可重复执行）
CREATE TABLE IF NOT EXISTS items (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(50) NOT NULL,
	price DECIMAL(10,2)
);
DROP PROCEDURE IF EXISTS add_numbers;
CREATE PROCEDURE add_numbers(IN a BIGINT, IN b BIGINT, OUT total BIGINT) SET total = a + b;
